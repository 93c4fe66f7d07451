// Stands in for one command of the app's backend (module + cmd): its handler in the stand-in server.
package com.norsalia.stub;

public interface Command {
    /** Answers the request; the returned object becomes "result" of the envelope with resultcode "0". */
    Object handle(Request r) throws Fail;
}
