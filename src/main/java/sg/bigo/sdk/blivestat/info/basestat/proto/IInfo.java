/*
 * Marshallable record that also reports the URI it is sent under.
 */
package sg.bigo.sdk.blivestat.info.basestat.proto;

import sg.bigo.svcapi.proto.Marshallable;

public interface IInfo extends Marshallable {

    int getUri();
}
