package carnival.MitUtils;

/**
 * One promoted app as the server lists it: its name, the URL of its icon and its package name,
 * which is the link its store page opens with.
 */
public class AppItem {
    public String name;
    public String iconUrl;
    private String appLink;

    /**
     * appLink is the package name that AppLinks.openStorePage puts after "id=".
     */
    public AppItem(String name, String iconUrl, String appLink) {
        this.name = name;
        this.iconUrl = iconUrl;
        this.appLink = appLink;
    }

    public String getAppLink() {
        return appLink;
    }
}
