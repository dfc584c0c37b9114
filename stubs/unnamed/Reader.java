/*
 * Stand-in for the Open Mobile API's Reader (a card slot of the phone's secure-element service), whose library is not
 * served; SmartCardBySimalliance imports it from here. Written from that caller. The stand-in SeService has no
 * readers, so this is only the type: the members SmartCardBySimalliance calls.
 */
package unnamed;

import oma.client.service.SeService;

public interface Reader {

    SeService getSeService();

    String getName();

    boolean isSecureElementPresent();

    Session openSession();

    void closeSessions();
}
