package com.zenmeza.bwoer.util.viewpager;

/**
 * CommonFragment只声明了这个字段, 没有调用
 */
public class AsyncImageLoader {
}
