/*
 * Getters and setters for a current and a cached writing mode, reached by casting display board
 * block entities to this interface.
 */
package com.peldabex.createcolumndisplay;

public interface BoardWritingModeAccess {
    BoardWritingMode createColumnDisplay$getBoardWritingMode();

    BoardWritingMode createColumnDisplay$getCachedBoardWritingMode();

    void createColumnDisplay$setBoardWritingMode(BoardWritingMode mode);

    void createColumnDisplay$setCachedBoardWritingMode(BoardWritingMode mode);
}
