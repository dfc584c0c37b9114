/*
 * Stand-in for the Open Mobile API's Session (a connection to the card in a Reader), whose library is not served;
 * SmartCardBySimalliance imports it from here. Written from that caller. The stand-in SeService has no readers, so no
 * session is ever opened: this is only the type, with the members SmartCardBySimalliance calls.
 */
package unnamed;

public interface Session {

    boolean isClosed();

    Reader getReader();

    byte[] getAtr();

    Channel openLogicalChannel(byte[] aid);

    void closeChannels();

    void close();
}
