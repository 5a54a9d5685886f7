// Replacement for the MRGS SDK's list type, which can't be had here.
package ru.mail.mrgservice;

import java.util.ArrayList;

public class MRGSList extends ArrayList<Object> {
}
