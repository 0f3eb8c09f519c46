// Stand-in for the share kit's content customizer handed to OnekeyShare.setShareContentCustomizeCallback:
// it changes nothing.
package com.zenmeza.bwoer.sharesdk;

public class ShareContentCustomizeDemo {
}
