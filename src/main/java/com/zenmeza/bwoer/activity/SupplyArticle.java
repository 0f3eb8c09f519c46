/*
 * Only swaps the title and page name; the instance initializer runs before onCreate builds the
 * url.
 */
package com.zenmeza.bwoer.activity;

/**
 * 求稿: the site's usersupplyapi page, reached like 投稿 (SubmitArticlesActivity) through the
 * site's web login. Opened only when logged in.
 */
public class SupplyArticle extends SubmitArticlesActivity {
	{
		pageTitle = "求稿";
		pageName = "usersupplyapi";
	}
}
