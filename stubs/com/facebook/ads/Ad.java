// Stand-in for the Facebook Audience Network SDK (ad service, not served here): an ad of any kind.
package com.facebook.ads;

public interface Ad {
}
