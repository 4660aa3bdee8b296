package cn.bridevex.midou.entities;

/**
 * Event to the main screen; exit true makes it finish.
 */
public class TabEntity {

    private boolean exit;   //关闭主界面

    public TabEntity(boolean exit) {
        this.exit = exit;
    }

    public boolean isExit() {
        return exit;
    }
}
