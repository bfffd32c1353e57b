package com.eldero.android.product.components.interaction.suggestion.model;

/**
 * 意见征集详情：标题与正文（HTML）
 */
public class SuggestionDetailEntity {

    private String title;
    private String content;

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
}
