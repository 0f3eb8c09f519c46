package com.zenmeza.bwoer.bean;

/**
 * A subject row of JSONUtil.TransformSubject; no screen reads one.
 */
public class SubjectBean {
}
