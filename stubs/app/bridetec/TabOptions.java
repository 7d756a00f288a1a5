// Stand-in for the link launcher's Pigeon browser options, decoded from a message by the launcher's
// codec: whether a Custom Tab shows the page title.
package app.bridetec;

import java.util.List;

public final class TabOptions {
    public final boolean showTitle;

    public TabOptions(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public static TabOptions fromList(List fields) {
        return new TabOptions((Boolean) fields.get(0));
    }
}
