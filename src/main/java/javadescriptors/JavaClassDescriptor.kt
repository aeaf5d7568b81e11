package javadescriptors

import descriptors.ClassDescriptor

/** A class read from Java code. */
interface JavaClassDescriptor : ClassDescriptor
