package unnamed

/** A flow whose buffering and context can be fused with a later request (PurchasesHelpers.fuse). */
interface FusibleFlow
