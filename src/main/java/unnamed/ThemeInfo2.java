/*
 * Holds the values read from a theme's configuration XML, filled in by ThemeXmlHandler as it
 * parses.
 */
package unnamed;

import java.io.Serializable;

/**
 * 和主题信息相关的配置
 *
 */
public class ThemeInfo2 implements Serializable {
    /**
     * 这里保存的是配置文件中的值，不要尝试获取其他信息
     */
    private String packageName;
    private String versionName;
    /**
     * Boxed, so null means the tag was absent or empty.
     */
    private Integer versionCode;
    /**
     * Also boxed, so null means the tag was absent or empty.
     */
    private Integer widgetSpecification;
    /**
     * A primitive, so it reads 0 when the tag is absent.
     */
    private int defaultDensity;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public Integer getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    public Integer getWidgetSpecification() {
        return widgetSpecification;
    }

    public void setWidgetSpecification(Integer widgetSpecification) {
        this.widgetSpecification = widgetSpecification;
    }

    public void setDefaultDensity(int defaultDensity) { this.defaultDensity = defaultDensity; }
}
