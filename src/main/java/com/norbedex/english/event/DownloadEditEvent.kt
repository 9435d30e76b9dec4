/*
 * Empty class with no fields or behavior, usable only as a type marker.
 */
package com.norbedex.english.event

class DownloadEditEvent {
}
