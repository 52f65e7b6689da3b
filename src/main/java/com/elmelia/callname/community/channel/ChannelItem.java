/*
 * Read-only contract for an ordered channel entry: id, name, order, selection.
 */
package com.elmelia.callname.community.channel;

import java.io.Serializable;

public interface ChannelItem extends Serializable{

    public int getId();

    public String getName();

    public int getOrderId();

    public int getSelected();
}
