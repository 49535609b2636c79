/*
 * Holds one NewsAtomEntry that is set at construction and returned unchanged by the getter, so
 * readers receive that article.
 */
package ru.bririzo.client.events;

import ru.bririzo.client.models.NewsAtomEntry;

public class OpenArticleEvent
{
    private NewsAtomEntry mArticle;

    public OpenArticleEvent(NewsAtomEntry article)
    {
        mArticle = article;
    }

    public NewsAtomEntry getArticle()
    {
        return mArticle;
    }
}
