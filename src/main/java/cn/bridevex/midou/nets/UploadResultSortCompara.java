/*
 * Orders result paths by where their file name appears in the given list; with sorts
 * ["b.jpg","a.jpg"], "/x/b.jpg" sorts before "/x/a.jpg".
 */
package cn.bridevex.midou.nets;

import java.util.Comparator;
import java.util.List;

public class UploadResultSortCompara implements Comparator<String> {
    private List<String> sorts;

    UploadResultSortCompara(List<String> sorts) {
        this.sorts = sorts;
    }

    @Override
    public int compare(String o1, String o2) {
        // A name missing from the list gives index -1, so such paths sort first.
        return sorts.indexOf(getFileName(o1)) - sorts.indexOf(getFileName(o2));
    }

    private String getFileName(String path) {
        String fileName = "";
        if (path != null) {
            int index = path.lastIndexOf("/");
            // A null path or one ending in "/" yields "".
            if (index != -1 && path.length() - 1 > index) {
                fileName = path.substring(index + 1);
            }
        }
        return fileName;
    }
}
