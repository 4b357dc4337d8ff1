/* Stands in for the Hiido analytics SDK (com.yy.hiidostatis, not served by Maven Central): the content of a
 * statistic report as named l in another of the SDK's builds; the same as e. */
package com.yy.hiidostatis.api;

public class l extends e {
}
