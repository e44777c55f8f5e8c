// Stand-in for the Umeng push SDK (com.umeng.message.PushAgent): the push service is not rebuilt;
// the app only declares a field of this type.
package com.umeng.message;

public class PushAgent {
}
