// Stand-in for Baidu Frontia's FrontiaSocialShare: SnippetAdapter only declares a field of it.
package com.baidu.frontia.api;

public class FrontiaSocialShare {
}
