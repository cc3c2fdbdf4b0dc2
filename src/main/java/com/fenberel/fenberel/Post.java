package com.fenberel.fenberel;

import java.util.Comparator;

/**
 * One WordPress post as the lists show it; featured_image is the media record's source_url.
 */
public class Post {
    /**
     * The lists' order, newest first; the site's dates are ISO 8601 local times, so their text order
     * is their time order.
     */
    static final Comparator<Post> NEWEST_FIRST = (first, second) -> second.getDate().compareTo(first.getDate());

    /**
     * Kept as the site sends it; NEWEST_FIRST compares this text, so it must stay in one ISO 8601
     * form and never be null.
     */
    private String date;
    private String title;
    private String content;
    private String excerpt;
    private String link;
    private String featured_image;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public void setExcerpt(String excerpt) {
        this.excerpt = excerpt;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getFeatured_image() {
        return featured_image;
    }

    public void setFeatured_image(String featured_image) {
        this.featured_image = featured_image;
    }
}
