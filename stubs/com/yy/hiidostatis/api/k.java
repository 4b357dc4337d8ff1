/* Stands in for the Hiido analytics SDK (com.yy.hiidostatis, not served by Maven Central): the provider of a
 * time value the SDK asks for (named k in the SDK's build). */
package com.yy.hiidostatis.api;

public interface k {
    long a();
}
