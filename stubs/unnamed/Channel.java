/*
 * Stand-in for the Open Mobile API's Channel (a logical channel to an applet on the card), whose library is not
 * served; SmartCardBySimalliance imports it from here. Written from that caller. The stand-in SeService has no
 * readers, so no channel is ever opened: this is only the type, with the members SmartCardBySimalliance calls.
 */
package unnamed;

public interface Channel {

    boolean isClosed();

    Session getSession();

    byte[] getSelectResponse();

    byte[] transmit(byte[] command);

    void close();
}
