/*
 * Stand-in for the portal's web services, which can't be reached here: the XML news feeds of
 * get_news_list.php and search_news.php, in the shape NewsAtomFeed and NewsAtomEntry parse.
 */
package portal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Builds the feed XML: a list element holding named category groups of entries.
 */
final class NewsFeeds {

    /** Entries per page of a search. */
    static final int SEARCH_PAGE_SIZE = 5;
    /** Entries in a LatestMaterials group. */
    static final int LATEST_LIMIT = 10;

    private static final Comparator<PortalData.Article> NEWEST_FIRST =
            Comparator.comparing((PortalData.Article a) -> a.publicationDate).reversed();

    private NewsFeeds() {
    }

    /**
     * The feed for listName: Interview gives the Interview group, MainNewsAnnouncement the News
     * and MaterialOfDay groups, any other category of the data (MainNews being all articles) the
     * LatestMaterials and MaterialOfDay groups.
     *
     * @return the XML, or null when listName is no known list.
     */
    static String list(PortalData data, String listName, String formatVersion) {
        Map<String, List<PortalData.Article>> groups = new LinkedHashMap<>();
        if ("Interview".equals(listName)) {
            groups.put("Interview", byType(data.articles, "interview"));
        } else if ("MainNewsAnnouncement".equals(listName)) {
            List<PortalData.Article> featured = featured(data.articles);
            List<PortalData.Article> news = byType(data.articles, "news");
            news.removeAll(featured);
            groups.put("News", news);
            groups.put("MaterialOfDay", featured);
        } else if (listName != null && data.categories.containsKey(listName)) {
            List<PortalData.Article> articles = new ArrayList<>();
            for (PortalData.Article article : data.articles) {
                if ("MainNews".equals(listName) || listName.equals(article.category)) {
                    articles.add(article);
                }
            }
            articles.sort(NEWEST_FIRST);
            List<PortalData.Article> featured = featured(articles);
            if (featured.isEmpty() && !articles.isEmpty()) {
                featured.add(articles.get(0));
            }
            groups.put("LatestMaterials", articles.subList(0, Math.min(LATEST_LIMIT, articles.size())));
            groups.put("MaterialOfDay", featured);
        } else {
            return null;
        }
        return feed(data, listName, formatVersion, null, groups);
    }

    /**
     * The Custom group of articles whose title, summary or text contains the search text (case
     * ignored), newest first, one page of them with the page element.
     */
    static String search(PortalData data, String text, int page, String formatVersion) {
        List<PortalData.Article> found = new ArrayList<>();
        String needle = PortalData.nullToEmpty(text).trim().toLowerCase(Locale.ROOT);
        if (!needle.isEmpty()) {
            for (PortalData.Article article : data.articles) {
                String plainContent = article.content.replaceAll("<[^>]*>", " ");
                if (contains(article.title, needle) || contains(article.summary, needle)
                        || contains(plainContent, needle)) {
                    found.add(article);
                }
            }
        }
        found.sort(NEWEST_FIRST);

        int countPages = (found.size() + SEARCH_PAGE_SIZE - 1) / SEARCH_PAGE_SIZE;
        int from = Math.min((page - 1) * SEARCH_PAGE_SIZE, found.size());
        int to = Math.min(from + SEARCH_PAGE_SIZE, found.size());

        Map<String, List<PortalData.Article>> groups = new LinkedHashMap<>();
        groups.put("Custom", found.subList(from, to));
        String pageTag = "  <page countPages=\"" + countPages + "\" currentPage=\"" + page + "\"/>\n";
        return feed(data, "Custom", formatVersion, pageTag, groups);
    }

    private static boolean contains(String haystack, String needle) {
        return haystack != null && haystack.toLowerCase(Locale.ROOT).contains(needle);
    }

    private static List<PortalData.Article> byType(List<PortalData.Article> articles, String type) {
        List<PortalData.Article> result = new ArrayList<>();
        for (PortalData.Article article : articles) {
            if (type.equals(article.type)) {
                result.add(article);
            }
        }
        result.sort(NEWEST_FIRST);
        return result;
    }

    private static List<PortalData.Article> featured(List<PortalData.Article> articles) {
        List<PortalData.Article> result = new ArrayList<>();
        for (PortalData.Article article : articles) {
            if (article.materialOfDay) {
                result.add(article);
            }
        }
        result.sort(NEWEST_FIRST);
        return result;
    }

    private static String feed(PortalData data, String listName, String formatVersion, String pageTag,
                               Map<String, List<PortalData.Article>> groups) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        xml.append("<list name=\"").append(escape(listName)).append("\" formatVersion=\"")
                .append(escape(formatVersion)).append("\">\n");
        if (pageTag != null) {
            xml.append(pageTag);
        }
        for (Map.Entry<String, List<PortalData.Article>> group : groups.entrySet()) {
            xml.append("  <category name=\"").append(escape(group.getKey())).append("\">\n");
            for (PortalData.Article article : group.getValue()) {
                appendEntry(data, xml, article);
            }
            xml.append("  </category>\n");
        }
        return xml.append("</list>\n").toString();
    }

    private static void appendEntry(PortalData data, StringBuilder xml, PortalData.Article article) {
        String image = PortalServer.BASE_URL + "/aadminx/images/news/" + article.number + ".png";
        xml.append("    <entry>\n");
        element(xml, "id", PortalServer.BASE_URL + "/articles/" + article.number);
        element(xml, "index", String.valueOf(article.number));
        element(xml, "title", article.title);
        element(xml, "publicationDate", article.publicationDate);
        element(xml, "summary", article.summary);
        element(xml, "authorName", article.authorName);
        element(xml, "image", image);
        element(xml, "imageSource", image);
        element(xml, "content", article.content);
        element(xml, "nativeCategory", article.category);
        element(xml, "nativeCategoryName", data.categories.get(article.category));
        if (article.source != null) {
            xml.append("      <source>\n");
            element(xml, "  id", article.source.id);
            element(xml, "  title", article.source.title);
            xml.append("      </source>\n");
        }
        xml.append("    </entry>\n");
    }

    /** One text element on its own line; leading spaces of name indent it further. */
    private static void element(StringBuilder xml, String name, String text) {
        String tag = name.trim();
        xml.append("      ").append(name, 0, name.length() - tag.length()).append('<').append(tag)
                .append('>').append(escape(text)).append("</").append(tag).append(">\n");
    }

    /** Escapes text for XML, so HTML content arrives as escaped text. */
    static String escape(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
