// Stand-in for Easemob chat SDK (not served): base of a message's content.
package com.easemob.chat;

public abstract class MessageBody {
}
