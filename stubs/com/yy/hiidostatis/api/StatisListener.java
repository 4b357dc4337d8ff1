/* Stands in for the Hiido analytics SDK (com.yy.hiidostatis, not served by Maven Central): the provider of the
 * current user's id that the SDK asks for. */
package com.yy.hiidostatis.api;

public interface StatisListener {
    long getCurrentUid();
}
