package com.landaria.echatsdk.connect.model.send;

/**
 * A test event that is not kept (et 107).
 */
public class ET107ByTestMessage extends SendMessage {

    public ET107ByTestMessage() {
        super("107");
    }
}
