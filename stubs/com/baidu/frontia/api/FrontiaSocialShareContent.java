// Stand-in for Baidu Frontia's FrontiaSocialShareContent: SnippetAdapter creates one and calls nothing.
package com.baidu.frontia.api;

public class FrontiaSocialShareContent {
}
