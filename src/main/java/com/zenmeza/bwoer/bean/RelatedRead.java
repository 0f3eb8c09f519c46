package com.zenmeza.bwoer.bean;

/**
 * A related-reading row of JSONUtil.TransformRelatedRead; no screen reads one.
 */
public class RelatedRead {
}
