package com.alvono.yw.entity;

/**
 * A row of the photography list; its head row ("为您推荐了N条新内容") is an article row marked
 * head, as in the other feeds.
 */
public class HotEntity extends ArticleEntity {
}
