/*
 * Carries a single unread-message count, which stays 0 until it is set.
 */
package cn.bridevex.midou.entities;

public class UnreadEntity {

    private int unreadNumber;       //未读消息数量

    public int getUnreadNumber() {
        return unreadNumber;
    }

    public void setUnreadNumber(int unreadNumber) {
        this.unreadNumber = unreadNumber;
    }
}
