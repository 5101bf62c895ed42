package stub.server;

/**
 * Stand-in for the SMS gateway the backend sends its verification codes through (a vendor service that can't be
 * had): the message is written to the server's log instead of to the phone.
 */
class SmsGateway {

    static void send(String phone, String message) {
        StubServer.log("SMS to " + phone + ": " + message);
    }
}
