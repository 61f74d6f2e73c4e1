// Stand-in for the ad service, which is not rebuilt here: there is no ad network on this host.
package com.facebook.ads;

public interface Ad {
}
