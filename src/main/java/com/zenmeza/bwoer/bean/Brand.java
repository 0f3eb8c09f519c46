package com.zenmeza.bwoer.bean;

/**
 * A brand row of JSONUtil.TransformBrand; no screen reads one.
 */
public class Brand {
}
