package com.zenmeza.bwoer.bean;

/**
 * A collection row of JSONUtil.TransformObjectCollect; no screen reads one.
 */
public class DataCollect {
}
