/*
 * Forwards log calls to SLF4J, prefixing each message with a tag and returning 0. d goes to debug,
 * e to error, i to info, v to trace and w to warn. The one-argument forms use the instance's tag,
 * taken from the class given to the constructor, while the two-argument forms use the tag passed
 * in.
 */
package com.dravevan.api.core.utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * GenericLogger implementation backed by SLF4J.
 */

public class Slf4jLogger implements GenericLogger {

    /**
     * The field is static and every constructor reassigns it, so all instances write through the
     * SLF4J logger of whichever instance was built last, even though each keeps its own tag.
     */
    private static Logger logger;
    private String tag;

    public Slf4jLogger() {
        tag = Slf4jLogger.class.getSimpleName();
        logger = LoggerFactory.getLogger(Slf4jLogger.class);
    }

    public Slf4jLogger(Class clazz) {
        tag = clazz.getSimpleName();
        logger = LoggerFactory.getLogger(clazz);
    }

    @Override
    public int d(String msg) {
        logger.debug(tag + " : " + msg);
        return 0;
    }

    @Override
    public int d(String tag, String msg) {
        logger.debug(tag + " : " + msg);
        return 0;
    }

    @Override
    public int e(String msg) {
        logger.error(tag + " : " + msg);
        return 0;
    }

    @Override
    public int e(String tag, String msg) {
        logger.error(tag + " : " + msg);
        return 0;
    }

    @Override
    public int e(String tag, String msg, Throwable throwable) {
        logger.error(tag + " : " + msg, throwable);
        return 0;
    }

    @Override
    public int e(String msg, Throwable throwable) {
        logger.error(tag + " : " + msg, throwable);
        return 0;
    }

    @Override
    public int i(String msg) {
        logger.info(tag + " : " + msg);
        return 0;
    }

    @Override
    public int i(String tag, String msg) {
        logger.info(tag + " : " + msg);
        return 0;
    }

    @Override
    public int v(String msg) {
        logger.trace(tag + " : " + msg);
        return 0;
    }

    @Override
    public int v(String tag, String msg) {
        logger.trace(tag + " : " + msg);
        return 0;
    }

    @Override
    public int w(String msg) {
        logger.warn(tag + " : " + msg);
        return 0;
    }

    @Override
    public int w(String tag, String msg) {
        logger.warn(tag + " : " + msg);
        return 0;
    }
}
