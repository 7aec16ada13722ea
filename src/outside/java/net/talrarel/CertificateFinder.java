/*
 * Declares one lookup that maps a given X509Certificate to another certificate, as implementations
 * decide.
 */
package net.talrarel;

import java.security.cert.X509Certificate;

public interface CertificateFinder {
    X509Certificate findByIssuerAndSignature(X509Certificate cert);
}
