// Stand-in for the government SMS gateway (msdgweb.mgov.gov.in, POST /esms/sendsmsrequestDLT):
// takes a form with username, password, senderid, content, smsservicetype, mobileno, key and
// templateid, keeps each accepted message in a log and answers with a message id or an error
// text, as a gateway does. The portal stand-in puts its own messages (a new password) in the
// same log.
package server;

import java.io.IOException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

public final class SmsGateway {
    /** One message handed to the gateway. */
    public record Message(String mobileNo, String content, String senderId, String templateId, LocalDateTime time) {
    }

    private final List<Message> log = new ArrayList<>();
    private long nextId = 1;

    synchronized long record(String mobileNo, String content) {
        log.add(new Message(mobileNo, content, "", "", LocalDateTime.now()));
        return nextId++;
    }

    synchronized List<Message> log() {
        return new ArrayList<>(log);
    }

    synchronized void clear() {
        log.clear();
    }

    synchronized void send(Call c) throws IOException {
        for (String field : new String[] {"username", "password", "senderid", "content", "smsservicetype", "mobileno", "key", "templateid"}) {
            if (c.get(field).isEmpty()) {
                c.text("401,Missing parameter " + field);
                return;
            }
        }
        if (!c.get("smsservicetype").equals("singlemsg")) {
            c.text("401,Unsupported smsservicetype " + c.get("smsservicetype"));
        } else if (!c.get("mobileno").matches("(91)?\\d{10}")) {
            c.text("401,Invalid mobile number " + c.get("mobileno"));
        } else {
            log.add(new Message(c.get("mobileno"), c.params.get("content"), c.get("senderid"), c.get("templateid"), LocalDateTime.now()));
            c.text("402,MsgID = " + (nextId++) + "gras");
        }
    }
}
