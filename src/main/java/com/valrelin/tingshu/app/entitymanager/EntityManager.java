/*
 * Loads the category list through CfgUtil and keeps it both as a title-keyed map and as an ordered
 * title list, then fetches topic pages on demand to find a topic by category and title. Both
 * getTopicEntity methods share one page-sized topicsCache: they first check it through
 * findTopicInCache, and on a miss they drop it and load pages of the category until the title
 * turns up. searchTopics does not use the cache and loads every page of every category. Nothing in
 * this class synchronizes access to these shared fields.
 */
package com.valrelin.tingshu.app.entitymanager;

import android.content.Context;

import com.valrelin.tingshu.app.node.CategoryEntity;
import com.valrelin.tingshu.app.node.TopicEntity;
import com.valrelin.tingshu.util.CfgUtil;
import com.valrelin.util.GenericUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class EntityManager {
    private static final String TAG = "EntityManager";
    /**
     * Keyed by nodeTitle, so if two categories share a title only the later one is kept here,
     * while mCateList lists that title twice.
     */
    private HashMap<String, CategoryEntity> mCategories = new HashMap<>();
    /**
     * Keeps the titles in the order CfgUtil returned them, which the map does not preserve.
     */
    private List<String> mCateList = new ArrayList<>();
    private Context mCtx;
    /**
     * Holds the topics of one page of one category, the last page loaded; null means nothing is
     * cached.
     */
    private ArrayList<TopicEntity> topicsCache;

    public EntityManager(Context ctx) {
        mCtx = ctx;
        buildCategories();
    }

    public void buildCategories() {
        List<CategoryEntity> categories = CfgUtil.buildCategories(mCtx,
                "cfg.audiobook.example//voice/bin/cfgdl.php?fileName=globalProfile.xml",
                GenericUtil.PROTOCAL_ENUM.PT_HTTP);
        // A null result leaves the previous map and list untouched, so a failed reload keeps the
        // old categories.
        if (categories != null) {
            mCategories.clear();
            mCateList.clear();
            for (CategoryEntity cat : categories) {
                mCategories.put(cat.nodeTitle, cat);
                mCateList.add(cat.nodeTitle);
            }
        }
    }

    public void clearTopicsCache() {
        topicsCache = null;
    }

    public CategoryEntity getCategoryEntity(String categoryTitle) {
        return mCategories.get(categoryTitle);
    }

    public List<String> getCategoryTitles() {
        // Returns the live list, which a later buildCategories clears and refills in place.
        return mCateList;
    }

    public TopicEntity getTopicEntity(String categoryTitle, String topicTitle) {
        // This is a hit only if the cache holds a page of this category that contains the title;
        // otherwise the cache is dropped and pages are loaded starting from page 0.
        TopicEntity rlt = findTopicInCache(categoryTitle, topicTitle);
        if (rlt == null) {
            if (topicsCache != null) {
                topicsCache.clear();
            }
            topicsCache = null;
            CategoryEntity cat = mCategories.get(categoryTitle);
            if (cat != null) {
                int totalPageCount = cat.subPageCount;
                // Loads one page at a time and stops at the first page that holds the title. For
                // example, with subPageCount 3 and the title on page 1, pages 0 and 1 are loaded
                // and page 1 stays cached. If no page matches, the cache ends up null because
                // findTopicInCache drops it on every miss.
                for (int i = 0; i < totalPageCount; i++) {
                    topicsCache = CfgUtil.buildTopics(mCtx, cat, i, GenericUtil.PROTOCAL_ENUM.PT_HTTP);
                    TopicEntity result = findTopicInCache(categoryTitle, topicTitle);
                    if (result != null) {
                        rlt = result;
                        break;
                    }
                }
            }

        }
        return rlt;
    }

    /**
     * Works like the other getTopicEntity but loads only the given page, so a title that sits on a
     * different page yields null.
     */
    public TopicEntity getTopicEntity(String categoryTitle, int pageNum, String topicTitle) {
        TopicEntity rlt = findTopicInCache(categoryTitle, topicTitle);
        if (rlt == null) {
            if (topicsCache != null) {
                topicsCache.clear();
            }
            topicsCache = null;
            CategoryEntity cat = mCategories.get(categoryTitle);
            if (cat == null) {
                rlt = null;
            } else {
                topicsCache = CfgUtil.buildTopics(mCtx, cat, pageNum, GenericUtil.PROTOCAL_ENUM.PT_HTTP);
                rlt = findTopicInCache(categoryTitle, topicTitle);
            }
        }
        return rlt;
    }

    /**
     * A miss on either category or title drops the cache, so the next lookup always reloads. An
     * empty page is a miss.
     */
    private TopicEntity findTopicInCache(String categoryTitle, String topicTitle) {
        if (topicsCache == null || topicsCache.isEmpty() || !topicsCache.get(0).father.nodeTitle.equals(categoryTitle)) {
            topicsCache = null;
            return null;
        }
        for (TopicEntity topic : topicsCache) {
            if (topicTitle.equals(topic.nodeTitle)) {
                return topic;
            }
        }
        topicsCache = null;
        return null;
    }

    public List<TopicEntity> searchTopics(String keyword) {
        List<TopicEntity> results = new ArrayList<>();
        Collection<CategoryEntity> cates = mCategories.values();
        for (CategoryEntity cate : cates) {
            for (int pageNum = 0; pageNum < cate.subPageCount; pageNum++) {
                List<TopicEntity> rlt = CfgUtil.buildTopics(mCtx, cate, pageNum, GenericUtil.PROTOCAL_ENUM.PT_HTTP);
                if (rlt != null) {
                    for (TopicEntity topic : rlt) {
                        // Case-sensitive substring match on title, author or reader; a null author
                        // or readBy is skipped.
                        if (topic.nodeTitle.contains(keyword) ||
                                (topic.author != null && topic.author.contains(keyword)) ||
                                (topic.readBy != null && topic.readBy.contains(keyword))) {
                            results.add(topic);
                        }
                    }
                    // Clearing the page list does not affect results, which hold references to the
                    // topic objects themselves.
                    rlt.clear();
                }
            }
        }
        return results;
    }
}
