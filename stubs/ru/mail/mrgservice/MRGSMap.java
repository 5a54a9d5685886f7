// Replacement for the MRGS SDK's map type, which can't be had here.
package ru.mail.mrgservice;

import java.util.HashMap;

public class MRGSMap extends HashMap<Object, Object> {
}
