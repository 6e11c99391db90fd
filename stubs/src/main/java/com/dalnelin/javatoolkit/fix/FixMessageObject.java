// Stand-in for the maker's toolkit class of the same name: a FIX message.
package com.dalnelin.javatoolkit.fix;

import com.dalnelin.javatoolkit.message.MessageObject;

public class FixMessageObject extends MessageObject
{
}
