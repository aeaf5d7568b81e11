package keys

typealias KeyTemplate = com.google.crypto.tink.KeyTemplate
