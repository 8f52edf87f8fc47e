// Plain stand-in for the simulation library's video capture tool: no video capture is done here.
package org.colos.ejs.library.utils;

public class VideoUtilClass {
}
