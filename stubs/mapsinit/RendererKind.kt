// Stands in for the maps SDK's renderer kind.
package mapsinit

enum class RendererKind { LATEST, LEGACY }
