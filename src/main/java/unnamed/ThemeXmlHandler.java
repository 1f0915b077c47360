/*
 * SAX handler that copies the text of known tags inside a theme element into a ThemeInfo2.
 * startElement records the current tag and whether parsing is inside theme. characters routes the
 * text to the matching setter. endElement clears the current tag, so text between sibling elements
 * is ignored.
 */
package unnamed;

import android.text.TextUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 主题配置文件xml解析器
 *
 */
class ThemeXmlHandler extends DefaultHandler {

    private ThemeInfo2 themeInfo = null;
    private String currentTag = null;

    private String themeTag = "theme";
    private boolean inTheme = false;

    public ThemeXmlHandler(ThemeInfo2 themeInfo) {
        this.themeInfo = themeInfo;
    }

    public void startElement(String namespaceURI, String localName, String qName, Attributes attributes)
            throws SAXException {
        // Falls back to qName when the parser gives no local name.
        String tagName = localName == null ? qName : localName;

        if (themeTag.equals(tagName)) {
            inTheme = true;
        }
        this.currentTag = tagName;
    }

    public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
        String tagName = localName == null ? qName : localName;

        // Leaving theme stops all further copying, even for known tag names outside it.
        if (themeTag.equals(tagName)) {
            inTheme = false;
        }

        currentTag = null;
    }

    /**
     * SAX may deliver one element's text in several calls; each call passes only its own chunk to
     * the setter.
     */
    public void characters(char[] chars, int start, int length) throws SAXException {
        try {
            if (inTheme && currentTag != null) {
                String content = new String(chars, start, length);
                // The text is not trimmed, so numeric values must have no surrounding whitespace
                // for Integer.parseInt to accept them.
                if (!TextUtils.isEmpty(content)) {
                    if ("packageName".equals(currentTag)) {
                        themeInfo.setPackageName(content);
                    } else if ("versionName".equals(currentTag)) {
                        themeInfo.setVersionName(content);
                    } else if ("versionCode".equals(currentTag)) {
                        themeInfo.setVersionCode(Integer.parseInt(content));
                    } else if ("widgetSpecification".equals(currentTag)) {
                        themeInfo.setWidgetSpecification(Integer.parseInt(content));
                    } else if ("defaultDensity".equals(currentTag)) {
                        themeInfo.setDefaultDensity(Integer.parseInt(content));
                    }
                }
            }
        } catch (Exception e) {
            // A number that fails to parse is rethrown as a SAXException, which aborts the parse.
            throw new SAXException(e);
        }
    }
}
