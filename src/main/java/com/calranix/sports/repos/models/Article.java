/*
 * Gson model of an article that can render itself as a complete HTML page. toHtml writes a fixed
 * stylesheet and then, in order, the title, the formatted time, each content item chosen by its
 * type code, the source line and the tags. The title, text items, image sources, source and tag
 * titles pass through escapeHtml, so markup characters in them show as text. Tag and ContentItem
 * are the nested JSON shapes that toHtml reads.
 */
package com.calranix.sports.repos.models;

import com.google.gson.annotations.SerializedName;
import com.calranix.sports.support.DateUtils;

public class Article {
    @SerializedName("title")
    public String title;
    @SerializedName("time")
    public long time;
    @SerializedName("content")
    public ContentItem[] content;
    @SerializedName("source")
    public String source;
    @SerializedName("tags")
    public Tag[] tags;
    @SerializedName("commentCount")
    public int commentCount;

    @SerializedName("myFav")
    public int myFav;

    public String toHtml() {

        StringBuilder html = new StringBuilder();
        html.append("<html><head>");
        html.append("<meta name=viewport content=target-densitydpi=medium-dpi, width=device-width/>");
        html.append("<meta charset=\"utf-8\">");
        html.append("<style type=\"text/css\">");
        html.append("    .title {color: #000; font-size:48px}");
        html.append("    .content {color:#333; font-size:36px}");
        html.append("    .other {color: #666; font-size:28px} img {width:100%;height:auto;}");
        html.append("body {margin-right:15px;margin-left:15px;font-size:45px;}");
        html.append("</style>");
        html.append("</head><body>");
        // A null title leaves out the heading, but the time line is always written, so a missing
        // time shows whatever DateUtils.formatTime returns for 0.
        if (title != null) {
            html.append("<h1 class=\"title\">").append(escapeHtml(title)).append("</h1>");
        }
        html.append("<div class=\"other\">").append(DateUtils.formatTime(time)).append("</div>");
        if (this.content != null && this.content.length > 0) {
            for (ContentItem item : this.content) {
                // Only type codes 1, 2 and 3 produce output; an item with any other type,
                // including 0 from a missing field, is dropped.
                switch (item.type) {
                    case ContentItem.Type_Text:
                        html.append("<div class=\"content\">").append(escapeHtml(item.content)).append("</div>");
                        break;
                    case ContentItem.Type_Img:
                        // The JSON w and h become the image's width and height attributes, but the
                        // stylesheet's img rule sets width to 100% and height to auto.
                        html.append("<img src=\"").append(escapeHtml(item.content)).append("\" width=\"")
                                .append(item.width).append("\" height=\"")
                                .append(item.height).append("\"/>");
                        break;
                    case ContentItem.Type_Video:
                        html.append("<div style='width:320px; height:240px; position:absolute;'>")
                                .append(item.content)
                                .append("</div>");
                        break;
                }
            }
        }
        // A null source leaves out the whole line, including its fixed label.
        if (this.source != null) {
            html.append("<div class=\"other\" style='margin-top: 5px;'>")
                    .append("来源:").append(escapeHtml(this.source)).append("</div>");
        }

        // Each tag is shown as a disabled button with its title; the tag's name field is not used
        // here.
        if (this.tags != null && this.tags.length > 0) {
            html.append("<div style='margin-top:5px;'>");
            for (Tag tag : this.tags) {
                html.append("<button class='other' style=\"background: #f1f1f1; border:0;")
                        .append(" border-radius:4px; color: #333333; padding-left: 10px; padding-right: 10px;")
                        .append(" padding-top: 5px; padding-bottom: 5px; margin:5px 5px 5px 5px;\" disabled=\"disabled\">")

                        .append(escapeHtml(tag.title))
                        .append("</button>");
            }
            html.append("</div>");
        }

        html.append("</body></html>");
        return html.toString();
    }

    /**
     * Returns "" for null, so callers can pass absent fields directly. Otherwise it replaces <, >,
     * &, double quote and single quote with entities, so a<b & "c" becomes a&lt;b &amp;
     * &quot;c&quot;. The builder starts at the input length and grows as entities are added.
     */
    private static String escapeHtml(String s) {
        if (s == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    public static class Tag {
        @SerializedName("name")
        public String name;
        @SerializedName("title")
        public String title;
    }

    /**
     * One block of body content; type selects how toHtml renders it, and width and height are read
     * from the JSON keys w and h.
     */
    public static class ContentItem {
        public final static int Type_Text = 1;
        public final static int Type_Img = 2;
        public final static int Type_Video = 3;

        @SerializedName("type")
        public int type;
        @SerializedName("w")
        public int width;
        @SerializedName("h")
        public int height;
        @SerializedName("content")
        public String content;
    }


}
