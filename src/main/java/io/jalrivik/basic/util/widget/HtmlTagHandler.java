/*
 * Html.fromHtml calls handleTag for each tag it does not know, once at the tag's start and once at
 * its end. The handler adds line breaks and cell gaps to the text being built.
 */
package io.jalrivik.basic.util.widget;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Lays out the HTML tags of product descriptions that Html.fromHtml does not know: ordered lists,
 * tables and rules start on a line of their own, and table cells are kept apart by a space.
 */
public class HtmlTagHandler implements Html.TagHandler {

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Runs on both the opening and closing tag, so each of these tags begins and ends a line.
        // The check keeps breaks from doubling and never puts one at the very start.
        if (tag.equalsIgnoreCase("ol") || tag.equalsIgnoreCase("table") || tag.equalsIgnoreCase("tr") || tag.equalsIgnoreCase("hr")) {
            if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
                output.append('\n');
            }
        } else if (!opening && (tag.equalsIgnoreCase("td") || tag.equalsIgnoreCase("th"))) {
            // Only the closing cell tag adds the space, so two cells "a" and "b" read as "a b ".
            output.append(' ');
        }
    }
}
