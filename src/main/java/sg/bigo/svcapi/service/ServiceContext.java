package sg.bigo.svcapi.service;

import sg.bigo.svcapi.ProtocolSender;

/**
 * What a service module is given to reach the link.
 */
public interface ServiceContext extends ProtocolSender {
}
