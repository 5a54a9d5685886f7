// Replacement for the MRGS SDK's server data: the delegate that hears what loaded.
package ru.mail.mrgservice;

public class MRGSServerData {
    public interface MRGSServerDataDelegate {
        void loadServerDataDidFinished(MRGSMap serverData);

        void loadPromoBannersDidFinished(MRGSMap promoBanners);
    }
}
