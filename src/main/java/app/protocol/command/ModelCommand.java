/*
 * Adds a model setter, which CrcOrderCommand implements with an AE CC 0A frame.
 */
package app.protocol.command;

public interface ModelCommand {

  void setModel(int model);


}
